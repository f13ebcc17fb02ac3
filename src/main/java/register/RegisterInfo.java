package register;

public class RegisterInfo {

}
