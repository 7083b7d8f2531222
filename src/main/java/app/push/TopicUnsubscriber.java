package app.push;

import push.manager.PushManager;
import push.topic.TopicCallback;
import push.topic.TopicHandler;
import push.topic.TopicSubscription;

public class TopicUnsubscriber 
	implements TopicCallback {
	@Override
	public void onSuccess(TopicSubscription bean, boolean state) {
		// Only a change to the true state triggers removal of the ACTIVE topic.
		if (!state) return;
		
		TopicSubscription topic = TopicType.ACTIVE.topic;
		// stored subscriptions carry the qualified name, also after a restart
		PushManager.INSTANCE.qualifyTopic(topic);
		// Only topics that are currently subscribed get handed to their platform handler
		if (!PushManager.INSTANCE.getTopicRegistry().getSubscriptions().contains(topic)) {
			PushManager.INSTANCE.logDebug(topic.getType(), "no need unsubscribe topic " + topic.getTopic());
		} else {
			TopicHandler handler = PushManager.INSTANCE.findTopicHandler(topic.getType());
			// With no handler for the platform the topic stays listed, so a later call can retry;
			// the default callback unlists it and deletes its marker once the unsubscribe succeeds.
			if (handler != null) {
				handler.unsubscribe(topic, PushManager.INSTANCE.getTopicRegistry().getDefaultCallback());
			}
		}
	}
	
	@Override
	public void onFailure(TopicSubscription bean, boolean state) {
	}
}
