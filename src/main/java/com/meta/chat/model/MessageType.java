/*
 * Kinds of chat message; ChatMessage.getMessageType returns only VoiceBook, Picture, Audio or
 * Text.
 */
package com.meta.chat.model;

public enum MessageType {
	Text, Face, Picture, Audio, VoiceBook, Other_type, ToText, ToMore
}
