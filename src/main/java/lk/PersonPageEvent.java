package lk;

public class PersonPageEvent {

}
