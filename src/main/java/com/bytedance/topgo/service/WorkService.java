/*
 * Background job that, for the loadSecurityCheckConfig action, asks the shared source to fetch the
 * security configuration list; other actions are ignored.
 */
package com.bytedance.topgo.service;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import unnamed.QrMatrixWriter;
import unnamed.SourceHolder;

/**
 * 负责异步工作，如加载安全检查配置
 */
public class WorkService extends JobIntentService {

    @Override
    public final void onHandleWork(Intent intent) {
        String command = intent.getAction();
        if ("loadSecurityCheckConfig".equals(command)) {
            SourceHolder.source.getSecurityConfigList(new QrMatrixWriter(22));
        }
    }
}
