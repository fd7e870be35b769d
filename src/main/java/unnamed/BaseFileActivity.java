package unnamed;

/**
 * Base of the screens that use their own Toolbar as the action bar.
 */
public class BaseFileActivity extends BaseActivity {
}
