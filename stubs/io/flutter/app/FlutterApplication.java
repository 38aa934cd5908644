// Stand-in for Flutter's embedding (not served here): the Application that a Flutter app extends.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
