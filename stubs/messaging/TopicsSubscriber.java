package messaging;

// Stands in for Firebase Messaging's topic subscriber (no members used).
public class TopicsSubscriber {
}
