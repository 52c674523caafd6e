package com.elraro.xueshengzhuan.entity;

/**
 * 任务记录中的一条。
 */
public class TaskRecordItem {
}
