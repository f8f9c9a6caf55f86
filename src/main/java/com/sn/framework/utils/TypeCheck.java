/*
 * Maps a task submission result code to the message resource to show: -1 for success, and one
 * shared failure message for any other code.
 */
package com.sn.framework.utils;

import com.sn.framework.R;

/**
 * 任务提交结果检查
 */
public class TypeCheck {
	/** 提交成功 */
	private static final int TASK_SUBMIT_SUCCESS = 0;

	/**
	 * 任务提交失败时要显示的提示文字资源；成功（TASK_SUBMIT_SUCCESS）没有提示，返回 -1。
	 */
	public static int getTaskSubmitFailureMessageRes(int result) {
		if (result == TASK_SUBMIT_SUCCESS) {
			return -1;
		}
		return R.string.task_submit_failure;
	}
}
