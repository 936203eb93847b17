package com.iflytek.business.operation.interfaces;

/**
 * 业务请求的结果：各实体类（BasicInfo、UpdateInfo、News…）实现它，由 OperationResultFactory 按请求类型生成。
 */
public interface OperationInfo {
}
