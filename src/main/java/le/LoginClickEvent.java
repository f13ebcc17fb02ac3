package le;

public class LoginClickEvent {

}
