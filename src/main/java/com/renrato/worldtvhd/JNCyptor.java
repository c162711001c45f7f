package com.renrato.worldtvhd;

/**
 * Declares no members, so implementing it adds no methods.
 */
interface JNCyptor {
}
