package event;

/**
 * Posted on the EventBus once the user authorised the app in WeChat, so pages showing WeChat-bound
 * data reload it.
 */
public class ErrorReporter {

}
