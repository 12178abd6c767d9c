// Stand-in for the Baidu Frontia (push SDK) application base: a plain android.app.Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
