/*
 * Carries the outcome of one HTTP request: its URL, response body, status code, any exception, and
 * the listener and request parameters tied to it. Each property has a same-named pair of methods,
 * a no-argument one that reads it and a one-argument counterpart.
 */
package com.zallefen.drive.lic.loginAndVip.alipay.net;

import java.io.Serializable;

public class Response implements Serializable {

	private String url = null;		// 请求的URL
	private String body = null;		// 返回的正文
	private Exception exception = null;		// 请求异常
	

	/**
	 * Stays 0 until code(int) is called, so a read before that returns 0 rather than a real
	 * status.
	 */
	private int code = 0;
	private HttpListener httpListener;
	private RequestParams requestParams;


	public String body()
	{
		return this.body;
	}


	public int code()
	{
		return this.code;
	}


	public Exception exception()
	{
		return this.exception;
	}


	public HttpListener listener()
	{
		return this.httpListener;
	}


	public RequestParams requestParams()
	{
		return this.requestParams;
	}

	
	public String url()
	{
		return this.url;
	}



	public void body( String body )
	{
		this.body = body;
	}
	
	
	public void code( int code )
	{
		this.code = code;
	}
	
	
	public void exception( Exception e )
	{
		this.exception = e;
	}
	
	
	public void listener( HttpListener httpListener )
	{
		this.httpListener = httpListener;
	}


	public void requestParams( RequestParams requestParams )
	{
	}


	public void url( String url )
	{
		this.url = url;
	}
	
}
