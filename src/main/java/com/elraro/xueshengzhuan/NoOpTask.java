/*
 * AuthorLoginTask posts this when the login reply lacks a session; its run method does nothing.
 */
package com.elraro.xueshengzhuan;

/**
 * 登录会话缺失时执行空动作的Runnable
 */
class NoOpTask implements Runnable {
    final AuthorLoginTask loginTask;

    NoOpTask(AuthorLoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void run() {

    }
}
