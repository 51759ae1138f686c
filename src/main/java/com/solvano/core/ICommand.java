/*
 * Single-method command contract implemented by BaseCommand.
 */
package com.solvano.core;

public interface ICommand {
	public void execute();
}
