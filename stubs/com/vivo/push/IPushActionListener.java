// Stand-in for vivo push's listener (not served here).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
