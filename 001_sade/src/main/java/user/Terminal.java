/*
 * Console entry point: prints a banner, then calls localizaEtilometro on a new Sade300.
 */
package user;

import sade.Sade300;

public class Terminal{
    Terminal(){}
    
    public static void main(String[] args) {
        System.out.println("Modo terminal!");
        Sade300 etil = new Sade300();
        etil.localizaEtilometro();
    }
}
