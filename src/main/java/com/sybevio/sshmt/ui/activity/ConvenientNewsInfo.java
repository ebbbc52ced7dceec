package com.sybevio.sshmt.ui.activity;

/**
 * 便民资讯/公告详情：与 KnowledgeBaseInfo 相同，读取 "context"（已解码的正文）与 "title"，
 * 正文在 WebView 中显示。
 */
public class ConvenientNewsInfo extends KnowledgeBaseInfo {
}
