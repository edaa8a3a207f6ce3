/*
 * Abstract app-level activity base that adds nothing to SuperBaseActivity.
 */
package com.minovia.sports.base;

import com.minovia.mylibrary.base.SuperBaseActivity;

public abstract class BaseActivity extends SuperBaseActivity {
}
