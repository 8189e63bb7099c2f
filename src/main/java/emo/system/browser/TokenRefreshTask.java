/*
 * Timer task copying the webToken user property into FtpContext, or an empty token when none is
 * loaded.
 */
package emo.system.browser;

import emo.net.cloud.FtpContext;

import java.util.TimerTask;

/**
 * 定时刷新Token
 */
class TokenRefreshTask extends TimerTask {

    @Override
    public void run() {
        FtpContext.setWebToken(FtpContext.getUserProperties() == null ? "" : FtpContext.getUserProperties().getProperty("webToken"));
    }
}
