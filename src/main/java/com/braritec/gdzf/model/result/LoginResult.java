package com.braritec.gdzf.model.result;

import java.io.Serializable;

/**
 * The outcome of a sign-in, handed to the main screen in the "login" extra: whether it was the user's
 * first sign-in, and the reward that first sign-in earned.
 */
public class LoginResult implements Serializable {
    private boolean isFirstLogin;
    private String reward;

    public LoginResult(boolean isFirstLogin, String reward) {
        this.isFirstLogin = isFirstLogin;
        this.reward = reward;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public String getReward() {
        return reward;
    }
}
