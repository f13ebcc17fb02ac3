package app.media;

public class UserData {

}
