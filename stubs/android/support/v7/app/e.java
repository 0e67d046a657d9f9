// Stand-in for the code's own base activity `e`: AppCompatActivity, a(Toolbar) setting the action bar.
package android.support.v7.app;

import android.support.v7.widget.Toolbar;

public class e extends AppCompatActivity {

    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
