package app.push;

import push.manager.PushManager;
import push.topic.TopicCallback;
import push.topic.TopicHandler;
import push.topic.TopicSubscription;

public class TopicUnsubscriber 
	implements TopicCallback {
	@Override
	public void onStateChanged(TopicSubscription bean, boolean state) {
		// Only a change to the true state triggers removal of the ACTIVE topic.
		if (!state) return;
		
		PushManager manager = PushManager.instance;
		TopicSubscription topic = TopicType.ACTIVE.topic;
		// Only topics that are currently subscribed get handed to their platform handler
		if (!PushManager.config.topics.contains(topic)) {
			PushManager.log(topic.platform, "no need unsubscribe topic " + topic.name);
		} else {
			TopicHandler handler = PushManager.getHandler(topic.platform);
			// With no handler for the platform the topic stays listed, so a later call can retry.
			if (handler != null) {
				PushManager.removeTopic(topic);
				handler.unsubscribe(topic, PushManager.config.callback);
			}
		}
	}
	
	@Override
	public void onStateSkipped(TopicSubscription tb, boolean s) {
	}
}
