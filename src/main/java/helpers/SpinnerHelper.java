package helpers;

public class SpinnerHelper {
}
