package com.youth.weibang.chat.msg;

/**
 * Marks a row that a chat list shows: the chat history records of each session kind (person,
 * org, group, activity, label discussion group) and ChatMessage, the common view of them that the
 * message binders read.
 */
public interface BaseChatMessage {
}
