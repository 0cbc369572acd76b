package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's screens (BaseActivity builds on it).
 */
public class BaseActivity2 extends AppCompatActivity {
}
