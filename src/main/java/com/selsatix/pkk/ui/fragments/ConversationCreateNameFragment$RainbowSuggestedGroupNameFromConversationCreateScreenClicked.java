/*
 * Bus event carrying a picked suggested conversation name, which ConversationCreateNameFragment
 * handles by creating the conversation with the predefined origin tag.
 */
package com.selsatix.pkk.ui.fragments;

/**
 * User clicked on suggested Rainbow conversation name 
 *
 */
public class ConversationCreateNameFragment$RainbowSuggestedGroupNameFromConversationCreateScreenClicked{
	/**
	 * Starts empty, but the constructor always overwrites it with its argument, even a null one.
	 */
	String conversationName = "";
	
	public ConversationCreateNameFragment$RainbowSuggestedGroupNameFromConversationCreateScreenClicked(String name){
		this.conversationName = name; 
	}
}
