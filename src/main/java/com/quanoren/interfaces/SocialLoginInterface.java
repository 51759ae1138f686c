/*
 * Callback pair for social sign-in and sign-out, each handed a token string.
 */
package com.quanoren.interfaces;

public interface SocialLoginInterface {
    void onSocialLogin(String token);
    void onSocialLogout(String token);

   }
