// Stand-in for the carrier billing SDK's opening screen, which no registry serves:
// it opens the game's launcher activity and finishes.
package cn.cmgame.billing.ui;

import android.app.Activity;
import android.os.Bundle;

public class GameOpenActivity extends Activity {
  @Override
  protected void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
    finish();
  }
}
