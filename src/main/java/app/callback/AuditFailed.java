package app.callback;

import com.jaltavel.baselibrary.bean.TLDCLoginRequest;

/**
 * Receives the login request once it is built (after the anti-cheat token arrived), to send it.
 */
public interface AuditFailed {
    void onLoginRequest(TLDCLoginRequest request);
}
