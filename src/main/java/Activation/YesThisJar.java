/*
 * Entry point whose main method has an empty body, so running it just exits.
 */
package Activation;

public class YesThisJar {

	public static void main(String[] args) { 
	}

}
