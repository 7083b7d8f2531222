/*
 * Each constant holds one TopicSubscription, built once from its topic name with the type "gcm".
 */
package app.push;

import push.topic.TopicSubscription;

public enum TopicType {
	ACTIVE("active_users"),
	SET_WALLPAPER("setting_users");
	
	public TopicSubscription topic;
	TopicType(String topicName) {
		topic = new TopicSubscription(topicName, "gcm");
	}
}
