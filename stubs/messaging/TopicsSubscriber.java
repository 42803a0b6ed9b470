// Stands in for Firebase Messaging's topic subscriber (no members used).
package messaging;

public class TopicsSubscriber {
}
