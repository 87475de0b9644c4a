/*
 * Prints characters six and seven of a fixed digit string, giving "case 1: 89".
 */
package Activation;

public class Test {

	public static void main(String[] args) {
		
		String st="22011189";
		    System.out.println("case 1: " + (st.substring(6, 8)));
		
	}
	 
}
