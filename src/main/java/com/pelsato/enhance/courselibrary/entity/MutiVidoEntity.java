/*
 * Holds the join data of a live room: token, room number, service, domain, port, user id and name,
 * all strings. Being Serializable, it can reach LoMutiVideoActivity as the "mve" extra, where
 * getName titles the screen and getNumber labels the room.
 */
package com.pelsato.enhance.courselibrary.entity;

import java.io.Serializable;

public class MutiVidoEntity implements Serializable {
	private String joinToken;
	private String number;
	private String service;
	private String domain;
	private String port;
	private String uid;
	private String name;

	public void setJoinToken(String joinToken) {
		this.joinToken = joinToken;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setService(String service) {
		this.service = service;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
