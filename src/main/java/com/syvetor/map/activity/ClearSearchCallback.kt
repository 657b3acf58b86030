/*
 * Handles the clear-history dialog's buttons: confirm clears the route view model's search cache
 * and then closes the dialog, and cancel only closes it.
 */
package com.syvetor.map.activity

internal class ClearSearchCallback(
    private val dialog: ClearSearchHistoryDialog,
    private val activity: RouteActivity,
) : ClearSearchHistoryDialog.Callback {
    override fun onConfirm() {
        activity.routeViewModel.clearSearchCache()
        dialog.dismiss()
    }

    override fun onCancel() {
        dialog.dismiss()
    }
}
