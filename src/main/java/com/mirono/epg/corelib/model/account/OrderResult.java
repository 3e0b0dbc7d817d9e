/*
 * Plain bean for the sequence number, result description and status of an order response; its
 * accessors use camel-case names while the fields are lower case.
 */
package com.mirono.epg.corelib.model.account;

public class OrderResult {

	private String respsequenceno; 
	private String resultdesc; 
	private String status;
	
	public void setRespSequenceNo(String respsequenceno){
		this.respsequenceno = respsequenceno;
	}
	
	public String getRespSequenceNo(){
		return respsequenceno;
	}
	
	public void setResultDesc(String resultdesc){
		this.resultdesc = resultdesc;
	}
	
	public String getResultDesc(){
		return resultdesc;
	}
	
	public void setStatus(String status){
		this.status = status;
	}
	
	public String getStatus(){
		return status;
	}
}
