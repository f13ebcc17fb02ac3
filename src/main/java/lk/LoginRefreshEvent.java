package lk;

public class LoginRefreshEvent {

}
