package com.braritec.gdzf.view.user.message;

/**
 * 室友刷新通知
 */
public class MessageRefresh_FindMate {
}
