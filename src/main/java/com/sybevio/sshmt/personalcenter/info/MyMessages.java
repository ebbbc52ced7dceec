/*
 * A message in the "my messages" list, built once through its constructor and read by the list
 * through getters for title, content, date and a head image. It is Serializable so it can be
 * passed between screens.
 */
package com.sybevio.sshmt.personalcenter.info;

import com.sybevio.sshmt.R;

import java.io.Serializable;

/**
 * 我的消息中的一条消息，由服务器列表项的formtype、createtime、title、content构成。
 */
public class MyMessages implements Serializable {

	private String formtype;// 消息类型
	private String createtime;// 发送时间
	private String title;
	private String content;
	/**
	 * 消息不带微观id，构造后为null。
	 */
	private String observeId;

	public MyMessages(String formtype, String createtime, String title, String content) {
		this.formtype = formtype;
		this.createtime = createtime;
		this.title = title;
		this.content = content;
	}

	public String getMessageTitle() {
		return title;
	}

	public String getMessageContent() {
		return content;
	}

	public String getMessageDate() {
		return createtime;
	}

	/**
	 * 消息前显示的头像图片资源；各类消息都用同一个头像。
	 */
	public int getUserHead() {
		// The same drawable is returned whatever the formtype is.
		return R.drawable.head_icon;
	}

	public String getObserveId() {
		return observeId;
	}
}
