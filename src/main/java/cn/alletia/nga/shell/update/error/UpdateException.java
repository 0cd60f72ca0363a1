/*
 * A checked exception that carries only a message describing an update failure.
 */
package cn.alletia.nga.shell.update.error;

public class UpdateException extends Exception {

    public UpdateException(String message) {
        super(message);
    }
}
