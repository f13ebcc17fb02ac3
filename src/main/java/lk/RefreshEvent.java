package lk;

public class RefreshEvent {
}
