package torrevel.hzy.app.base

import hzy.app.networklibrary.base.BaseActivity

/**
 * Base of the app's own screens; everything they share comes from the library's BaseActivity.
 */
abstract class AppBaseActivity : BaseActivity()
