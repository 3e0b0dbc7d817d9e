package com.vo.sdk.base;

/**
 * toString returns the numeric type code, not the constant name: Drama.toString() is "1".
 */
public enum MovieType 
{
	Film("0"),		//电影
	Drama("1"),		//电视剧
	Life("9"),	//生活
	Variety("7"), //综艺节目
	Cartoon("6"),	//卡通
	Children("8"),	//少儿
	Newsreel("10"),//新闻纪录
	Game("28");//游戏频道
	
	private String type = "0";
	private MovieType(String t) {
		type = t; 
	} 
	@Override
	public String toString()
	{
		return type;
	}
}
