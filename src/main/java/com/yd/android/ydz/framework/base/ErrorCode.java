/*
 * Error kinds as plain constants with no fields or behavior, so ErrNone has ordinal 0. ordinal()
 * and compareTo follow declaration order, so inserting or reordering constants changes those
 * values for any code that stores or compares them. Appending new constants at the end keeps
 * existing ordinals.
 */
package com.yd.android.ydz.framework.base;

public enum ErrorCode {

    ErrNone,

    ErrNotFound,

    ErrGeneral,

    ErrCancel,

    ErrNoMemory,

    ErrNotSupported,

    ErrArgument,

    ErrTotalLossOfPrecision,

    ErrBadHandle,

    ErrOverflow,

    ErrUnderflow,

    ErrAlreadyExists,

    ErrPathNotFound,

    ErrDied,

    ErrInUse,

    ErrServerTerminated,

    ErrServerBusy,

    ErrServerGeneral,

    ErrCompletion,

    ErrNotReady,

    ErrUnknown,

    ErrCorrupt,

    ErrAccessDenied,

    ErrLocked,

    ErrWrite,

    ErrDisMounted,

    ErrEof,

    ErrDiskFull,

    ErrBadDriver,

    ErrBadName,

    ErrCommsLineFail,

    ErrCommsFrame,

    ErrCommsOverrun,

    ErrCommsParity,

    ErrTimedOut,

    ErrCouldNotConnect,

    ErrCouldNotDisconnect,

    ErrDisconnected,

    ErrBadLibraryEntryPoint,

    ErrBadDescriptor,

    ErrAbort,

    ErrTooBig,

    ErrDivideByZero,

    ErrBadPower,

    ErrDirFull,

    ErrHardwareNotAvailable,

    ErrSessionClosed,

    ErrPermissionDenied,

    ErrExtensionNotSupported,

    ErrCommsBreak,

    ErrNoSecureTime,

    ErrNoLogin;
}
