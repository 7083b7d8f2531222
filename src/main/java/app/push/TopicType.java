package app.push;

import push.topic.TopicSubscription;

public enum TopicType {
	ACTIVE("active_users"),
	SET_WALLPAPER("setting_users");
	
	public TopicSubscription topic;
	TopicType(String arg) {
		// Every topic is registered on the "gcm" platform.
		topic = new TopicSubscription(arg, "gcm");
	}
}
