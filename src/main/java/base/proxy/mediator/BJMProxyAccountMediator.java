/*
 * Adds an exit-confirmation dialog and a static slot for the active account mediator to the shared
 * mediator base. onExitGame builds an alert whose title, message and button labels are string
 * resources looked up by name on sCurActivity. Confirming calls the exit utility and cancelling
 * only closes the dialog. setInstance stores the mediator in sAccInstance, and the Baidu
 * mediator's constructor calls it.
 */
package base.proxy.mediator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import base.proxy.utils.BJMProxyUtils;

public abstract class BJMProxyAccountMediator extends BJMProxyMediator {
    public static BJMProxyAccountMediator sAccInstance;

    public void onExitGame(){
        Log.e("cocos2d-x", "onExitGame()");
        // sCurActivity must already be set, as the activity's onInit does, because both the dialog
        // and every resource lookup use it.
        AlertDialog.Builder builder = new AlertDialog.Builder(sCurActivity);
        builder.setTitle(BJMProxyUtils.getResourceId(sCurActivity,"str_bojoy_sys_info", "string"));
        builder.setMessage(BJMProxyUtils.getResourceId(sCurActivity,"str_bojoy_sys_tips", "string"));
        builder.setPositiveButton(BJMProxyUtils.getResourceId(sCurActivity,"str_bojoy_ok", "string"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                BJMProxyUtils.ExitGame(sCurActivity);
            }
        }).create();

        builder.setNegativeButton(BJMProxyUtils.getResourceId(sCurActivity,"str_bojoy_cancel", "string"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).create();
        builder.show();
    }

    public static void setInstance(BJMProxyAccountMediator obj){
        sAccInstance = obj;
    }
}
