/* Stand-in for the loadingdialog library, which no registry serves: CateListActivity only names the type. */
package com.android.tu.loadingdialog;

public class LoadingDailog {
}
