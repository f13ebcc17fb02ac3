/*
 * Bridges the agreement dialog's accept callback to the login screen: onAgree hands the stored
 * dialog and activity back to LoginActivity.onAgreeDialogAccepted, which reacts to the user's
 * acceptance.
 */
package zyxd.ycm.live.ui.activity;

import zyxd.ycm.live.ui.view.AgreementDialog;

public final class LoginAgreementListener implements AgreementDialog.AgreementCallback {
    public final AgreementDialog agreementDialog;
    public final LoginActivity loginActivity;

    public LoginAgreementListener(AgreementDialog agreementDialog, LoginActivity loginActivity) {
        this.agreementDialog = agreementDialog;
        this.loginActivity = loginActivity;
    }

    @Override
    public void onAgree() {
        loginActivity.onAgreeDialogAccepted(agreementDialog, loginActivity);
    }
}
