// Stand-in for the Baidu game SDK's Application base.
package com.baidu.gamesdk;

import android.app.Application;

public class BDGameApplication extends Application {
}
