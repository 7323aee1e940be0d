/*
 * Plain holder for one HTML content record; RuleModel uses it as its response data.
 */
package art.com.jdjdpm.part.main.model;

/**
 * html 元素
 */
public class HtmlContent {

	public Integer id;

	public Integer type;

	public String content;

	public String code;

	public String  name;
	
	
	public Integer state;
	
	public Integer issuerId;



}
